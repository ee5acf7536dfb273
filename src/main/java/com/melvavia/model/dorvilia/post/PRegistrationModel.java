package com.melvavia.model.dorvilia.post;

import com.melvavia.model.MLoginRoot;

/**
 * Answer of POST register: the same shape as the sign-in answer (status, message, accessToken,
 * user).
 */
public class PRegistrationModel extends MLoginRoot {
}
