/*
 * Realm model of one vocabulary entry. It is tied to its note only by the plain noteId value, not
 * a link, and also holds check fields and a random value rand.
 */
package com.oblalio.VocaRoidLite.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

public class Word extends RealmObject {
    @Getter
    @Setter
    @PrimaryKey
    // word id
    private int id;
    @Getter
    @Setter
    private int noteId;
    @Getter
    @Setter
    private String word;
    @Getter
    @Setter
    private String balem;
    @Getter
    @Setter
    private String mean;
    @Getter
    @Setter
    private boolean chk;
    @Getter
    @Setter
    private int chkNum;
    @Getter
    @Setter
    private long rand;

    public Word() {
        // Text fields built through this constructor start as empty strings rather than null.
        setWord("");
        setBalem("");
        setMean("");
    }
}
