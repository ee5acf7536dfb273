package com.melvavia.model.dorvilia;

/**
 * A speciality offered at sign-up (entries of a JSON array): the same entry as
 * ModelSpecialist.Results, usable on its own.
 */
public class ModelSpecialistRegister extends ModelSpecialist.Results {

    public ModelSpecialistRegister() {
        new ModelSpecialist().super();
    }
}
