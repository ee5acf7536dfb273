package com.melvavia.model.dorvilia;

/**
 * Parse target of GsonUtils.gsonToModelCustomerDashboard; no member is read.
 */
public class ModelCustomerDashboard {
}
