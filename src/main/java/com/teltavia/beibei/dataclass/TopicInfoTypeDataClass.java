package com.teltavia.beibei.dataclass;

/**
 * Answer of moments/topicInfoTypes.html (the topic categories). The screen reads the category
 * list from the raw JSON; this carries only what DataClass provides.
 */
public class TopicInfoTypeDataClass extends DataClass {
}
