/*
 * Runs BeanShell scripts in one interpreter seeded with named variables, and turns each script's
 * result into a boolean.
 */
package com.f3p.scripting;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.Map;

public class BSHEvaluator
{
	private Interpreter m_interpreter;

	public BSHEvaluator(Map<String,Object> parms) throws EvalError
	{
		m_interpreter = new Interpreter();
		if(parms != null)
		{
			for (String key : parms.keySet())
			{
				m_interpreter.set(key, parms.get(key));			
			}
		}
	}
	public void put(String sName, Object oVal) throws EvalError
	{
		m_interpreter.set(sName, oVal);		
	}
	/**
	 * Variables set by put or by earlier scripts persist. The result maps as follows: null is
	 * false, a Boolean is used as it is, a Number is true when nonzero (0.0 false, 2 true), a
	 * String is true when non-empty, and anything else is false.
	 */
	public boolean eval(String sScript) throws EvalError
	{
		Object oRet = m_interpreter.eval(sScript);
		if(oRet == null)
			return false;
		if(oRet instanceof Boolean)
			return ((Boolean)oRet).booleanValue();
		if(oRet instanceof Number)
			return ((Number)oRet).doubleValue() != 0;
		if(oRet instanceof String)
			return ((String)oRet).length() > 0;
		return false;
	}
}
