/*
 * Turns a successful string response into parsed data. It reads the result type from the
 * subclass's generic argument and creates an instance of it reflectively. That instance is treated
 * as an IParseProvider to obtain its Parser, and JSONUtils.parser then receives the response
 * together with that parser.
 */
package me.welrorio.recruit.base;

import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.Parser;
import com.rentalor.appformwork.type.BaseType;
import com.rentalor.appformwork.utils.JSONUtils;

import java.lang.reflect.ParameterizedType;

public class RecruitCallBackHandler<Result extends BaseType > extends AjaxCallBack<String>{

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(final String t) {
		super.onSuccess(t);
		// The result type comes from the subclass's generic argument
		Class<Result> resultType  = (Class<Result>)
				((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]; 
		Parser<Result> parser = null;
		try{
		
		// The handler must be a concrete subclass such as new RecruitCallBackHandler<Foo>(){}, and
		// Foo must implement IParseProvider and have an accessible no-arg constructor.
		IParseProvider<Result> provider = (IParseProvider<Result>) resultType.newInstance();
		 parser = provider.getParse();
		}catch(InstantiationException  e){
		  e.printStackTrace();
		}catch(IllegalAccessException ex){
			ex.printStackTrace();
		}
		JSONUtils.parser(t, parser);
	}
	
}
