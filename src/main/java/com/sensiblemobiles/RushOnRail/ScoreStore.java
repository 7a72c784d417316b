package com.sensiblemobiles.RushOnRail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.Player;

// The saved high scores: one record a score, its value then its name, kept in a record store
public final class ScoreStore implements RecordComparator {

    private static final String STORE_NAME = "scores";

    public ScoreStore(Player canvas) {
    }

    /**
     * Saves score under name; name2 is the name the form showed, the same text.
     */
    public void addScore(long score, String name, String name2) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(score);
            out.writeUTF(name);
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The saved scores, best first, each as "name score".
     */
    public Vector getScores() {
        Vector lines = new Vector();
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            RecordEnumeration records = store.enumerateRecords(null, this, false);
            while (records.hasNextElement()) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                long score = in.readLong();
                lines.addElement(in.readUTF() + " " + score);
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lines;
    }

    // Orders records by their score, the higher first
    public int compare(byte[] record1, byte[] record2) {
        long score1 = scoreOf(record1);
        long score2 = scoreOf(record2);
        return score1 > score2 ? PRECEDES : score1 < score2 ? FOLLOWS : EQUIVALENT;
    }

    // The record's first eight bytes, the score written by writeLong
    private static long scoreOf(byte[] record) {
        long score = 0;
        for (int i = 0; i < 8; i++) {
            score = (score << 8) | (record[i] & 0xFF);
        }
        return score;
    }
}
