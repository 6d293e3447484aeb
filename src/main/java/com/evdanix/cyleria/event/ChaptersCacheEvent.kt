/*
 * Bundles chapters, course parameters and a teacher dialogue list. VideoAndPdfCacheActivity posts
 * it with either chapters or dialogues filled and the other null.
 */
package com.evdanix.cyleria.event

import com.evdanix.cyleria.entity.ChapterBean
import com.evdanix.cyleria.entity.LearnParamBean
import com.evdanix.module_frame.cyleria.TeacherDialogueBean

data class ChaptersCacheEvent(var chapters: ArrayList<ChapterBean>?, var courseData: LearnParamBean?, var msData: ArrayList<TeacherDialogueBean>?)
