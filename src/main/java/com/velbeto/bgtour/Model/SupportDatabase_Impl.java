package com.velbeto.bgtour.Model;

/**
 * The class Room.databaseBuilder looks up for SupportDatabase.
 */
public final class SupportDatabase_Impl extends SupportDatabase {
}
