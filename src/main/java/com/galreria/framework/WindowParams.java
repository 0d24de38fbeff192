package com.galreria.framework;

/**
 * What a window is opened with; the windows so far read nothing from it.
 */
public class WindowParams {
}
