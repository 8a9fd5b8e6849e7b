package com.brivavan.engine.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.brivavan.engine.Global;
import com.brivavan.engine.script.bean.Method;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Scripts written in the .sc format that LoadScript reads, run through the interpreter. */
public class ScInterPreterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private DataOutputStream out;
	private File file;

	@Before
	public void setUp() throws IOException {
		Gdx.app = idle(Application.class); // logging only
		Gdx.graphics = idle(Graphics.class); // Global's start reads the screen size
		Gdx.files = new Lwjgl3Files();
		Global.sconst.clear();
		ScInterPreter.clearScript();
		new ScInterPreter(null);
		file = tmp.newFile("t.sc");
		out = new DataOutputStream(new FileOutputStream(file));
	}

	/** An instance whose every call does nothing and answers 0/false/null. */
	@SuppressWarnings("unchecked")
	private static <T> T idle(Class<T> c) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, (p, m, a) -> {
			Class<?> r = m.getReturnType();
			return r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? (Object) 0 : null;
		});
	}

	private void cmd(int id, Object... args) throws IOException {
		out.writeShort(id);
		for (Object a : args) {
			if (a instanceof String)
				out.writeUTF((String) a);
			else
				out.writeInt((Integer) a);
		}
	}

	private Script load(int lines) throws IOException {
		out.close();
		Script sc = ScInterPreter.LoadScript(file.getAbsolutePath(), null, true);
		assertEquals(lines, sc.scriptSize);
		return sc;
	}

	/** Defines, calculates and jumps; a quick script runs to its end as soon as it is registered. */
	@Test
	public void quickScriptSetsVariables() throws IOException {
		out.writeShort(6);
		cmd(0, "gold", 5); // DefConst
		cmd(4, 4, "gold", "gold", "3", "*"); // Calc, count in the file: gold = gold * 3
		cmd(3, "gold", 10, 4); // JMS: gold >= 10 -> line 4
		cmd(0, "gold", 0); // skipped
		cmd(0, "done", 1);
		cmd(52); // End (the last line is never run)
		out.writeShort(0); // methods
		out.writeShort(1); // constants
		out.writeUTF("MAXLV");
		out.writeInt(99);
		out.writeShort(0); // locals
		Script sc = load(6);
		ScInterPreter.regScript(sc);
		assertEquals(15, ScFuncLib.getConst("gold").getValue());
		assertEquals(1, ScFuncLib.getConst("done").getValue());
		assertEquals(99, ScFuncLib.getConst("MAXLV").getValue());
		assertFalse(sc.alive);
	}

	/** A method call: the caller pushes the return line and an argument; Return drops the argument. */
	@Test
	public void methodCallReturnsAndDropsItsArgument() throws IOException {
		out.writeShort(11);
		cmd(0, "twice", 0);
		cmd(61, "4"); // Push return line
		cmd(61, "21"); // Push argument
		cmd(14, 6); // Goto entrance
		cmd(0, "after", 1);
		cmd(52);
		cmd(66); // InMethod
		cmd(62, "n"); // Pop
		cmd(4, 4, "twice", "n", "n", "+");
		cmd(63); // Return
		cmd(52);
		out.writeShort(1);
		out.writeUTF("double");
		out.writeByte(1);
		out.writeShort(6);
		out.writeShort(0);
		out.writeShort(0);
		Script sc = load(11);
		assertEquals(6, ((Method) sc.method.get("double")).entranceLine);
		ScInterPreter.regScript(sc);
		assertEquals(42, ScFuncLib.getConst("twice").getValue());
		assertEquals(1, ScFuncLib.getConst("after").getValue());
		assertNull(ScFuncLib.getLocalVar(sc, "n"));
	}
}
