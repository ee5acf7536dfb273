package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToModelPhoneLogin (SignUpActivity declares one); no member is read.
 */
public class ModelPhoneLogin {
}
