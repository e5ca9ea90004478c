/*
 * Realm model of a note: primary-key id, name, list position sort, online id and a link to one
 * Word.
 */
package com.oblalio.VocaRoidLite.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

public class Note extends RealmObject {
    @Getter
    @Setter
    @PrimaryKey
    // note id
    private int id;
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private int sort;
    @Getter
    @Setter
    private int onlineId;
    @Getter
    @Setter
    private Word word;

    public Note() {
        // -1 means there is no online counterpart.
        setOnlineId(-1);
    }
}
