package com.velbeto.bgtour.Model;

/**
 * The class Room.databaseBuilder looks up for PaymentDatabase.
 */
public final class PaymentDatabase_Impl extends PaymentDatabase {
}
