package com.melvavia.model.dorvilia;

/**
 * Answer of session/all/dorvilia (NetworkService, no caller); no member is read.
 */
public class MGetAllDorviliaSessions {
}
