package com.melvavia.model.dorvilia;

import com.melvavia.model.MLoginRoot;

/**
 * Parse target of GsonUtils.gsonToLoginModel: a sign-in answer, as MLoginRoot.
 */
public class LoginModel extends MLoginRoot {
}
