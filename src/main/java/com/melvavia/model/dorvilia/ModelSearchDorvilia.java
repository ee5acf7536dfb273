package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToModelSearchDorvilia; NetworkService declares a list of its
 * Results. No member is read.
 */
public class ModelSearchDorvilia {

    public static class Results {
    }
}
