/*
 * Nested Gson target for a dictionary lookup: Search holds code and Data, Data holds the word
 * list, and Word is one entry. Absent JSON keys leave fields null or 0.
 */
package com.oblalio.VocaRoidLite.http.model;

import java.util.List;

import lombok.Getter;

/**
 * A dictionary answer from "search": {code, data:{words:[{word, balem, mean}]}}. Code 200 means
 * found.
 */
@Getter
public class Search {
    private int code;
    private Data data;

    @Getter
    public static class Data {
        private List<Word> words;

        @Getter
        public static class Word {
            private String word;
            private String balem;
            private String mean;
        }
    }
}
