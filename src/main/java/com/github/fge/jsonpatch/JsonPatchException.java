package com.github.fge.jsonpatch;

/**
 * Exception class for JSON patch
 */
@SuppressWarnings("serial")
public final class JsonPatchException
    extends Exception
{
}
