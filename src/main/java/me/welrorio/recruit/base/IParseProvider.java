/*
 * Lets a BaseType subtype supply the Parser that reads its data.
 */
package me.welrorio.recruit.base;

import com.rentalor.appformwork.parsers.Parser;
import com.rentalor.appformwork.type.BaseType;

public interface IParseProvider<T extends BaseType> {
   public Parser<T> getParse();
}
