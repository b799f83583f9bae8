package com.lorvivio.database;

import android.arch.persistence.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public class GenreConverter {

    @TypeConverter
    public List<Integer> gettingListFromString(String genreId) {
        // A null column stays a null list.
        if (genreId == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        // For example, ",3,7" splits into "", "3", "7" and gives [3, 7]. A non-numeric piece
        // throws NumberFormatException.
        String[] array = genreId.split(",");

        for (String s : array) {
            if (!s.isEmpty()) {
                list.add(Integer.parseInt(s));
            }
        }

        return list;
    }

    @TypeConverter
    public String writingStringFromList(List<Integer> list) {
        // A null list, the playlist's default, is stored as a null column.
        if (list == null) {
            return null;
        }
        String genreIds = "";
        // Each id gets a leading comma, for example [3, 7] gives ",3,7". An empty list gives "".
        for (int i : list) {
            genreIds += "," + i;
        }
        return genreIds;
    }
}
