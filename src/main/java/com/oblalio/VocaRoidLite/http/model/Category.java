package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One download category from "note_category": {id, name}.
 */
public class Category {
    @Getter
    @Setter
    private int id;
    @Getter
    @Setter
    private String name;
}
