package com.lorvivio.database;

import android.arch.persistence.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public class GenreConverter {

    @TypeConverter
    public List<Integer> gettingListFromString(String genreId) {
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
        String genreIds = "";
        // Each id gets a leading comma, for example [3, 7] gives ",3,7". An empty list gives "".
        for (int i : list) {
            genreIds += "," + i;
        }
        return genreIds;
    }
}
