/*
 * Read-only Gson target for a wordbook listing; with no setters, Gson reflection fills the fields.
 */
package com.oblalio.VocaRoidLite.http.model;

import lombok.Getter;

/**
 * One online wordbook from "note_list": {id, name, size (words), download (count)}.
 */
@Getter
public class Note {
    private int id;
    private String name;
    private int size;
    private int download;
}
