/*
 * Keeps the previous seat list and compares each new one with it, position by position, by holder
 * id. findChangedIndex both reports the first difference and stores the new list.
 */
package com.cydero.m95xiu.live.helper;

import com.cydero.m95xiu.live.bean.SeatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the room's last seat list, so a new list tells which seat changed hands.
 */
public class SeatManager {

	private List<SeatUser> seats = new ArrayList<SeatUser>();

	public void updateSeats(List<SeatUser> newSeats) {
		// A null list is stored as an empty one, so seats is never null. A non-null list is kept
		// by reference.
		seats = newSeats == null ? new ArrayList<SeatUser>() : newSeats;
	}

	/**
	 * The position in the new list of the first seat whose holder differs from the last list's, or
	 * -1 when none does. The new list is remembered for the next call.
	 */
	public int findChangedIndex(List<SeatUser> newSeats) {
		int changed = -1;
		for (int i = 0; newSeats != null && i < newSeats.size(); i++) {
			int holder = holderOf(newSeats.get(i));
			// Positions past the old list count as empty (holder 0), and only positions of the new
			// list are checked. For example, old holders [5, 8] and new holders [5, 8, 3] give 2.
			int last = i < seats.size() ? holderOf(seats.get(i)) : 0;
			if (holder != last) {
				changed = i;
				break;
			}
		}
		updateSeats(newSeats);
		return changed;
	}

	private static int holderOf(SeatUser seat) {
		// An empty seat and a seat without a user both count as holder 0.
		return seat == null || seat.getUser() == null ? 0 : seat.getUser().getId();
	}
}
