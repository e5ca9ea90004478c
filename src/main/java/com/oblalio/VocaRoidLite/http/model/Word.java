package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;

/**
 * One word of an online wordbook from "note_list_detail": {word, balem, mean}.
 */
public class Word {
    @Getter
    private String word;
    /** Pronunciation. */
    @Getter
    private String balem;
    @Getter
    private String mean;
}
