// Stand-in for the novel content SDK's models (com.bytedance.sdk.nov.api.model).
package com.bytedance.sdk.nov.api.model

/** chapterId: "<storyId>_<n>". */
data class NovPage(val chapterId: String)

data class NovStory(val id: Long, val title: String, val desc: String, val coverImage: String, val categoryName: String, val chapters: Int)
