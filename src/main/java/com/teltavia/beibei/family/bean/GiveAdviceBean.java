/*
 * Adds no fields or methods; it is DataClass under its own type name.
 */
package com.teltavia.beibei.family.bean;

import com.teltavia.beibei.dataclass.DataClass;

public class GiveAdviceBean  extends DataClass{

}
