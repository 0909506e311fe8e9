package com.github.catvod.crawler;

/**
 * The spider of a site that could not be loaded: every call answers with the base class's empty
 * results.
 */
public class SpiderNull extends Spider {
}
