package com.galreria.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which cannot be had here: a GL10 that draws nothing. It hands out texture
 * ids and keeps, for each glDrawArrays, the bound texture and the translation and rotation set
 * before it. Every other call does nothing.
 */
public class RecordingGL implements InvocationHandler {

    public static class Draw {
        public int texture;
        public float x;
        public float y;
        public float angle;
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    public final List<Draw> draws = new ArrayList<Draw>();
    private final Draw current = new Draw();
    private int nextTexture = 1;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
                if (args[1] instanceof int[]) {
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        ((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
                    }
                }
                break;
            case "glBindTexture":
                current.texture = (Integer) args[1];
                break;
            case "glTranslatef":
                current.x = (Float) args[0];
                current.y = (Float) args[1];
                break;
            case "glRotatef":
                current.angle = (Float) args[0];
                break;
            case "glDrawArrays":
                Draw draw = new Draw();
                draw.texture = current.texture;
                draw.x = current.x;
                draw.y = current.y;
                draw.angle = current.angle;
                draws.add(draw);
                break;
            default:
                break;
        }
        return null;
    }
}
