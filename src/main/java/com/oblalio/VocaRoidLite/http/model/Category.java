/*
 * Gson-mapped category record; Lombok generates getters and setters for both fields.
 */
package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One download category from "note_category": {id, name}.
 */
@Getter
@Setter
public class Category {
    private int id;
    private String name;
}
