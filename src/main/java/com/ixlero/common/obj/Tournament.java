package com.ixlero.common.obj;

/**
 * One open tournament in DataTournaments' list; nothing reads its members yet.
 */
public class Tournament {
}
