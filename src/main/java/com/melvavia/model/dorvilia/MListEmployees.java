package com.melvavia.model.dorvilia;

/**
 * Answer of admin/employees (NetworkService, no caller); no member is read.
 */
public class MListEmployees {
}
