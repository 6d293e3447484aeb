/*
 * Builds TitleEntity objects by hand and passes each through the TitleChildExpander singleton.
 * apply returns a stream, and blockingFirst takes its first item on the test thread. The type-9
 * case gives unequal list lengths: two options and answers, but one analysis and one user answer.
 * That shows a child whose index runs past a list gets "" for it. The type-1 case checks that no
 * children are added.
 */
package com.evdanix.qbank.ui.answer.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbank.bean.answer.TitleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The answering screen splits a paragraph-matching question (type 9) into one child question per
 * option, each with its own answer, analysis and the user's answer; other types pass unchanged.
 */
public class TitleChildExpanderTest {

    /**
     * Only the content is set; the expander copies it into the matching child's des.
     */
    private static TitleEntity.OptionEntity option(String text) {
        TitleEntity.OptionEntity o = new TitleEntity.OptionEntity();
        o.setOptionContent(text);
        return o;
    }

    @Test
    public void paragraphMatchingIsSplitIntoOneChildPerOption() throws Exception {
        TitleEntity title = new TitleEntity();
        title.setTitleId(77L);
        title.setTypeModel(9);
        title.setOptions(Arrays.asList(option("第一段"), option("第二段")));
        // Two answers against one analysis and one user answer, so the second child must fall back
        // to "" for both of those.
        title.setAnswers(Arrays.asList("B", "A"));
        title.setAnalyzeTexts(Arrays.asList("解析一"));
        title.setUserAnswers(new ArrayList<>(Arrays.asList("B")));
        title.setChildTitles(new ArrayList<>());

        TitleEntity out = TitleChildExpander.Companion.getInstance().apply(title).blockingFirst();

        // The same object comes back, with its children list filled in place.
        assertSame(title, out);
        List<TitleEntity> children = out.getChildTitles();
        assertEquals(2, children.size());
        assertEquals("第一段", children.get(0).getDes());
        assertEquals(Arrays.asList("B"), children.get(0).getAnswers());
        assertEquals(Arrays.asList("解析一"), children.get(0).getAnalyzeTexts());
        assertEquals(Arrays.asList("B"), children.get(0).getUserAnswers());
        assertEquals("第二段", children.get(1).getDes());
        assertEquals(Arrays.asList("A"), children.get(1).getAnswers());
        assertEquals(Arrays.asList(""), children.get(1).getAnalyzeTexts());
        assertEquals(Arrays.asList(""), children.get(1).getUserAnswers());
        // A child keeps its parent's question id, 77, rather than getting one of its own.
        assertEquals(77L, children.get(1).getTitleId());
    }

    @Test
    public void otherQuestionTypesPassUnchanged() throws Exception {
        TitleEntity title = new TitleEntity();
        title.setTypeModel(1);
        title.setOptions(Arrays.asList(option("A"), option("B")));
        title.setChildTitles(new ArrayList<>());
        TitleEntity out = TitleChildExpander.Companion.getInstance().apply(title).blockingFirst();
        // A type-1 question keeps the empty children list it was given.
        assertTrue(out.getChildTitles().isEmpty());
    }
}
