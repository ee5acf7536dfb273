package com.dorvilia.pacifyrproviderapp.notes;

import com.dorvilia.pacifyrproviderapp.model.DeclieRejectStatus;

/**
 * Answer of GET notes/list: the session's notes under "results", each read for its "text" (the
 * same shape as DeclieRejectStatus).
 */
public class Notes extends DeclieRejectStatus {
}
