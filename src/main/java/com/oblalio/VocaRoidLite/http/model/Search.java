package com.oblalio.VocaRoidLite.http.model;

import java.util.List;

import lombok.Getter;

/**
 * A dictionary answer from "search": {code, data:{words:[{word, balem, mean}]}}. Code 200 means
 * found.
 */
public class Search {
    @Getter
    private int code;
    @Getter
    private Data data;

    public static class Data {
        @Getter
        private List<Word> words;

        public static class Word {
            @Getter
            private String word;
            @Getter
            private String balem;
            @Getter
            private String mean;
        }
    }
}
