package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;

/**
 * One online wordbook from "note_list": {id, name, size, download}.
 */
public class Note {
    @Getter
    private int id;
    @Getter
    private String name;
    /** Number of words. */
    @Getter
    private int size;
    /** Number of downloads. */
    @Getter
    private int download;
}
