/*
 * Holds the fixed catalogue of transport pages, built once in a static initializer when the class
 * loads. Each entry pairs a drawable with a raw sound, a long description, a short title, a text
 * play time, a text size, a color and a text alignment. List order is page order, so index 0 is
 * the first page shown and the last index is where autoplay stops.
 */
package com.selvidor.transport.book;

import android.graphics.Color;

import com.selvidor.transport.R;
import com.selvidor.transport.book.Transport.ALIGN;

import java.util.ArrayList;
import java.util.List;

public class Pages
{

	/**
	 * Shared mutable list; every caller of getImages sees, and can change, the same instance.
	 */
	static List<Transport> images = new ArrayList<Transport>();

	static
	{

		// Argument order is image, sound, bookText, shortText, textPlayTime, textSize, color,
		// align; the two strings sit side by side, so swapping them still compiles.
		images.add(new Transport(R.drawable.racecar_back1, R.raw.racecar,
				"a fast car that competes in races", "Race Car", 2800, 32,
				Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.car_1280, R.raw.car,
				"four wheel motor vehicle", "Car", 1800, 32, Color.BLACK,
				ALIGN.TOP));
		images.add(new Transport(R.drawable.ambulance_1280, R.raw.ambulance,
				"Emergency vehicle", "Ambulance", 500, 32, Color.BLACK,
				ALIGN.TOP));
		// Uses text size 26, while the other entries use 32.
		images.add(new Transport(R.drawable.train_1280, R.raw.train,
				"propelled along a rail track to transport cargo or passengers",
				"Train", 4000, 26, Color.BLACK, ALIGN.TOP));
		// The only entry aligned BOTTOMMIDDLE; all the others use TOP.
		images.add(new Transport(R.drawable.helicopter_1280,
				R.raw.helicopter, "gyroplane with rotor blades", "Helicoptor",
				2000, 32, Color.BLACK, ALIGN.BOTTOMMIDDLE));
		images.add(new Transport(R.drawable.airplane_1280, R.raw.airplane,
				"flies in air with fixed wings", "Airplane", 3000, 32,
				Color.BLACK, ALIGN.TOP));
		images.add(new Transport(R.drawable.motorboat_1280,
				R.raw.motorboat, "a boat which is powered by an engine",
				"Motor Boat", 3000, 32, Color.BLACK, ALIGN.TOP));
		images.add(new Transport(R.drawable.firetruck_1280, R.raw.firetruck,
				"a vehicle equipped for firefighting", "Fire Truck", 2800,
				32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.kayak_1280, R.raw.kayak,
				"lightweight canoe rides in water", "Kayak", 2000, 32,
				Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.oiltanker_1280, R.raw.oiltanker,
				"carries crude oil in bulk",
				"Oil tanker", 2000, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.mailtruck_1280, R.raw.mailtruck,
				"a delivery vehicle that  distributes mail", "Mail Truck",
				2500, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.schoolbus_back_1, R.raw.schoolbus,
				"transporting children to or from school", "SchoolBus", 2300,
				32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.yacht_1280, R.raw.yacht,
				"sailing boat equipped for cruising or racing",
				"Yacht", 2500, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.frontloader_1280, R.raw.frontloader,
				"moves material from the front", "Front Loader",
				2000, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.bike_1280, R.raw.bike,
				"two wheeled vehicle moved by foot pedals", "Bike",
				2500, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.tractor_1280, R.raw.tractor,
				"farm vehicle that used in agriculture", "Tractor",
				2000, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.suv_1280, R.raw.suv,
				"sport utility vehicle", "SUV",
				700, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.crane_1280, R.raw.crane,
				"a machine for raising, shifting, and lowering heavy weights",
				"Crane", 3500, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.dumptruck_1280, R.raw.dumptruck,
				"body that tilts or opens at the back for unloading",
				"Dump Truck", 3500, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.taxi_1280, R.raw.taxi,
				" vehicle for hire with a driver",
				"Taxi", 2000, 32, Color.BLACK, ALIGN.TOP));

		// Drawable and sound names differ here (police and cop), so one resource name cannot be
		// derived from the other.
		images.add(new Transport(R.drawable.police_1280, R.raw.cop,
				"assists cops in patrolling or in cacthing thieves",
				"Cop Car", 4000, 32, Color.BLACK, ALIGN.TOP));

		images.add(new Transport(R.drawable.cement_1280, R.raw.cementmixer,
				"makes concrete by mixing sand, gravel and water",
				"Cement Mixer", 3000, 32, Color.BLACK, ALIGN.TOP));
	}

	/**
	 * Returns the live list, not a copy, so TransportPager and its adapter index the same entries.
	 */
	public static List<Transport> getImages()
	{
		return images;
	}

}
