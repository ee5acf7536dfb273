package com.dorvilia.pacifyrproviderapp.model;

import com.melvavia.model.dorvilia.ModelSpecialist;

/**
 * Specialities of a category: the same {results:[{id,title,image,...}]} answer as ModelSpecialist,
 * whose Results callers name as ModelSpecialityByCategory.Results.
 */
public class ModelSpecialityByCategory extends ModelSpecialist {
}
