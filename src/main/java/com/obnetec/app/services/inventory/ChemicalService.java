/*
 * Loads the chemical catalog rows whose state column equals 0 and returns them as a list.
 */
package com.obnetec.app.services.inventory;

import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.Query;

import java.util.List;

public class ChemicalService {
    public List<ChemicalCatalog> getChemicalCatalog() {
        // Only rows with state 0 are selected.
        CursorList<ChemicalCatalog> cursorList = Query.many(com.obnetec.domain.model.doc.ChemicalCatalog.class,"SELECT * FROM ChemicalCatalog WHERE state = 0").get();
        List<ChemicalCatalog> catalog = cursorList.asList();
        // The list is taken from the cursor before it is closed.
        cursorList.close();
        return catalog;
    }

}
