/*
 * Holds one group of answer-sheet entries under a shared type name, with plain getters and setters
 * and no logic of its own.
 */
package com.evdanix.qbank.bean;

import com.evdanix.qbank.bean.answer.TitleEntity;

import java.util.List;

public class AnswerCardEntity {

    /**
     * sheets : [{"titleId":111,"sheetId":111,"userSheetAnswerId":5011151611001,"status":1,"orderNum":1},{"titleId":110,"sheetId":110,"userSheetAnswerId":5011151611102,"status":1,"orderNum":2},{"titleId":112,"sheetId":112,"userSheetAnswerId":5011151611103,"status":1,"orderNum":3},{"titleId":113,"sheetId":113,"userSheetAnswerId":5011151611104,"status":1,"orderNum":4}]
     * typeName : 判断题
     */

    private String typeName;
    /**
     * Entries of this group in list order; the sample shows each carrying an orderNum counting up
     * from 1, and the list stays null until setSheets is called.
     */
    private List<TitleEntity> sheets;

    public List<TitleEntity> getSheets() {
        return sheets;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setSheets(List<TitleEntity> sheets) {
        this.sheets = sheets;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
