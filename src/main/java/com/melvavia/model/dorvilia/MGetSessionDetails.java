package com.melvavia.model.dorvilia;

/**
 * Parse target of NetworkService.getSessionDetails (no caller reads a member): a session detail,
 * so the same class as MSessionDetailRoot.
 */
public class MGetSessionDetails extends MSessionDetailRoot {
}
