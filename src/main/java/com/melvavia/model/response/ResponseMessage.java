package com.melvavia.model.response;

/**
 * Answer of the Retrofit multipart uploads (register/provider, requestAccess); no member is read.
 */
public class ResponseMessage {
}
