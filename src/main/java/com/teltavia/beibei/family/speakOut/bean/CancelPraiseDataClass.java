/*
 * Declares no fields of its own, so a response parsed into it keeps only what DataClass defines.
 */
package com.teltavia.beibei.family.speakOut.bean;

import com.teltavia.beibei.dataclass.DataClass;

public class CancelPraiseDataClass extends DataClass {

}
