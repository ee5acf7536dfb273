package com.dorvilia.pacifyrproviderapp.model;

/**
 * A push installation of this device (POST installation); AmazonSNSTokenHandler only declares it.
 */
public class Installation {
}
