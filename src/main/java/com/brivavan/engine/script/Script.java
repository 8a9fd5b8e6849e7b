/*
 * Holds one loaded script as arrays indexed by line: cmdScript holds command ids, and intScript
 * and strScript hold their arguments, alongside the line being run and the pause state. The
 * get*Value readers always read the row at currentScriptLine, so an executor must set that line
 * before asking for arguments. Method calls keep a stack of temporary-variable lists: inMethod
 * saves the caller's list, and outMethod drops the callee's variables from localVar and restores
 * the caller's list.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.bean.Const;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * 一个载入的脚本：命令与参数表（每行一条命令）、方法表、变量和运行状态。
 */
public class Script {
	public String name;
	public Role owner;
	public boolean alive;
	public boolean isQuickScript;
	public boolean isMonitorScript;
	public boolean isPaused;
	public boolean multiMode;
	public int scriptSize;
	public int currentScriptLine;
	public int pauseTime;
	public short[] cmdScript;
	public int[][] intScript;
	public String[][] strScript;
	public Hashtable method = new Hashtable();
	/** 脚本常量与局部变量 (Const) */
	public Vector localVar = new Vector();
	/** 当前方法调用的临时变量 (Const) */
	public Vector tempVar = new Vector();
	/** 外层调用的临时变量表 */
	private Stack callerTempVar = new Stack();

	public Script(Role owner) {
		this.owner = owner;
	}

	/** 当前行的第 i 个整数参数 */
	public int getIntValue(int i) {
		// Throws ArrayIndexOutOfBoundsException if i is past the row or currentScriptLine is past
		// the last line.
		return intScript[currentScriptLine][i];
	}

	/** 当前行的第 i 个字符串参数 */
	public String getStrValue(int i) {
		return strScript[currentScriptLine][i];
	}

	/** 当前行的第 i 个整数参数，非0为真 */
	public boolean getBoolValue(int i) {
		return getIntValue(i) != 0;
	}

	/**
	 * Linear scan of the current call's variables; the first one with the name wins, and null
	 * means none matched.
	 */
	public Const getTempVar(String name) {
		for (int i = 0; i < tempVar.size(); i++) {
			Const c = (Const) tempVar.elementAt(i);
			if (c.name.equals(name))
				return c;
		}
		return null;
	}

	/**
	 * 进入方法：之后 Pop 出的参数和 DefInt 定义的变量只属于这次调用。
	 */
	public void inMethod() {
		callerTempVar.push(tempVar);
		tempVar = new Vector();
	}

	/**
	 * 离开方法：去掉这次调用的临时变量（Pop 也把它们加进了 localVar），恢复调用者的临时变量。
	 */
	public void outMethod() {
		for (int i = 0; i < tempVar.size(); i++) {
			// Removal goes by equals, which Const does not override, so only these very objects
			// leave localVar.
			localVar.removeElement(tempVar.elementAt(i));
		}
		// An unbalanced call on an empty stack leaves a fresh empty list.
		tempVar = callerTempVar.isEmpty() ? new Vector() : (Vector) callerTempVar.pop();
	}

	/** 从第一行重新运行 */
	public void resetScript() {
		currentScriptLine = 0;
		isPaused = false;
		pauseTime = 0;
		// 丢掉各调用层的临时变量
		while (!callerTempVar.isEmpty())
			outMethod();
		// With the stack already empty, this last call also removes the outermost list's variables
		// from localVar.
		outMethod();
	}
}
