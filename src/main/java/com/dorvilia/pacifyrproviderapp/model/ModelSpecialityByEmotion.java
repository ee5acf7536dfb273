package com.dorvilia.pacifyrproviderapp.model;

/**
 * Parse target of GsonUtils.gsonToModelSpeciltyByEmotion; no caller reads a member.
 */
public class ModelSpecialityByEmotion {
}
