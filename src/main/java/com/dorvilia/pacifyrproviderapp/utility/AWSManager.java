/*
 * Holds one project-name constant, used for AWS-related settings.
 */
package com.dorvilia.pacifyrproviderapp.utility;

public class AWSManager {

    public static final String AWS_PROJECT = "DorviliaAndroidDev";

}
