/*
 * Gson target for one wordbook word, with the same fields as Search.Data.Word but a separate class
 * and getters only.
 */
package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;

/**
 * One word of an online wordbook from "note_list_detail": {word, balem (pronunciation), mean}.
 */
@Getter
public class Word {
    private String word;
    private String balem;
    private String mean;
}
