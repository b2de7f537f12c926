/*
 * Builds the set of jigsaw tasks for the transport vehicles and hands them back in random order.
 * Each getter assembles one Task from a layout drawable, an array of piece drawables, a matching
 * array of target points, an original drawable, a raw resource and a display name. getData pairs
 * each piece drawable with the target point at the same index. getTasks calls every vehicle getter
 * once, so each call yields fresh Task objects in a newly shuffled order.
 */
package com.selvidor.transport.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

import com.selvidor.transport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskLoader {

	/**
	 * Only used by getResources; it is not checked for null, so a null context would fail only
	 * when getResources is called.
	 */
	Context context;

	/**
	 * Keeps the given Context for later resource lookups and does no loading itself.
	 */
	public TaskLoader(Context cont) {

		context = cont;

	}

	/**
	 * Collects nineteen tasks, one per vehicle getter, in a fixed order and then shuffles them.
	 * Adding a new vehicle means writing a getter and adding a call here, or it will never be
	 * offered.
	 */
	public List<Task> getTasks() {

		List<Task> tasks = new ArrayList<Task>();

		tasks.add(getAirplane());
		tasks.add(getAmbulance());
		tasks.add(getCrane());
		tasks.add(getCar());
		tasks.add(getMailTruck());
		tasks.add(getMotorBoat());
		tasks.add(getTractor());
		tasks.add(getKayak());
		tasks.add(getBus());
		tasks.add(getYacht());

		tasks.add(getBike());
		tasks.add(getTrain());
		tasks.add(getHeliCoptor());
		tasks.add(getCop());
		tasks.add(getDumpTruck());

		tasks.add(getFireTruck());
		tasks.add(getFrontLoader());
		tasks.add(getSUV());
		tasks.add(getTaxi());

		// Collections.shuffle uses its default random source, so the order differs from call to
		// call; a caller that needs a stable order must sort or keep the returned list.
		Collections.shuffle(tasks);
		return tasks;

	}

	/**
	 * Delegates straight to the stored Context.
	 */
	public Resources getResources() {
		return context.getResources();
	}

	/**
	 * Seven pieces and seven targets, paired by index in getData; for example helicopter3 is
	 * placed with Point(160, 118).
	 */
	public Task getHeliCoptor() {

		// The layout is built as a PieceData with a null point, unlike the pieces, which always
		// get a target from getData.
		PieceData layout = new PieceData(R.drawable.helicopter_layout, null);

		int[] res = new int[] { R.drawable.helicopter1, R.drawable.helicopter2,
				R.drawable.helicopter3, R.drawable.helicopter4,
				R.drawable.helicopter5, R.drawable.helicopter6,
				R.drawable.helicopter7 };

		Point[] target = new Point[] { new Point(0, 51),// 1
				new Point(206, 70),// 2

				new Point(160, 118),// 3
				new Point(198, 268),// 4
				new Point(280, 71),// 5
				new Point(229, 21),// 6
				new Point(88, 0),// 7

		};

		return new Task(R.drawable.helicopter_org, layout,
				getData(res, target), R.raw.helicopterp, "Helicopter");

	}

	/**
	 * Eight cop pieces, each paired by position with one of the eight points; cop5 goes with
	 * Point(420, 50).
	 */
	public Task getCop() {

		PieceData layout = new PieceData(R.drawable.cop_layout, null);

		int[] res = new int[] { R.drawable.cop1, R.drawable.cop2,
				R.drawable.cop3, R.drawable.cop4, R.drawable.cop5,
				R.drawable.cop6, R.drawable.cop7, R.drawable.cop8 };

		Point[] target = new Point[] { new Point(55, 1),// 1
				new Point(0, 107),// 2
				new Point(214, 107),// 3
				new Point(214, 3),// 4
				new Point(420, 50),// 5
				new Point(420, 107),// 6
				new Point(160, 180),// 7
				new Point(373, 143),// 8

		};

		return new Task(R.drawable.cop_org, layout, getData(res, target),
				R.raw.copp, "Cop Car");

	}

	/**
	 * Eight pieces and eight targets; dumptruck8 pairs with Point(401, 94), the last entry.
	 */
	public Task getDumpTruck() {

		PieceData layout = new PieceData(R.drawable.dumptruck_layout, null);

		int[] res = new int[] { R.drawable.dumptruck1, R.drawable.dumptruck2,
				R.drawable.dumptruck3, R.drawable.dumptruck4,
				R.drawable.dumptruck5, R.drawable.dumptruck6,
				R.drawable.dumptruck7, R.drawable.dumptruck8 };

		Point[] target = new Point[] { new Point(49, 4),// 1
				new Point(0, 109),// 2
				new Point(187, 1),// 3
				new Point(162, 98),// 4
				new Point(185, 205),// 5
				new Point(321, 34),// 6
				new Point(321, 96),// 7
				new Point(401, 94),// 8

		};

		return new Task(R.drawable.dumptruck_org, layout,
				getData(res, target), R.raw.dumptruckp, "Dump Truck");

	}

	/**
	 * Eight pieces and eight targets; firetruck1 pairs with Point(1, 0).
	 */
	public Task getFireTruck() {

		PieceData layout = new PieceData(R.drawable.firetruck_layout, null);

		int[] res = new int[] { R.drawable.firetruck1, R.drawable.firetruck2,
				R.drawable.firetruck3, R.drawable.firetruck4,
				R.drawable.firetruck5, R.drawable.firetruck6,
				R.drawable.firetruck7, R.drawable.firetruck8 };

		Point[] target = new Point[] { new Point(1, 0),// 1
				new Point(0, 98),// 2
				new Point(50, 142),// 3
				new Point(200, 98),// 4
				new Point(200, 42),// 5
				new Point(277, 6),// 6
				new Point(279, 98),// 7
				new Point(382, 142),// 8

		};

		return new Task(R.drawable.firetruck_org, layout,
				getData(res, target), R.raw.firetruckp, "Fire Truck");

	}

	/**
	 * Nine pieces and nine targets; frontloader9 pairs with Point(365, 156).
	 */
	public Task getFrontLoader() {

		PieceData layout = new PieceData(R.drawable.frontloader_layout, null);

		int[] res = new int[] { R.drawable.frontloader1, R.drawable.frontloader2,
				R.drawable.frontloader3, R.drawable.frontloader4,
				R.drawable.frontloader5, R.drawable.frontloader6,
				R.drawable.frontloader7, R.drawable.frontloader8, R.drawable.frontloader9 };

		Point[] target = new Point[] { new Point(0, 79),// 1
				new Point(70, 34),// 2
				new Point(53, 141),// 3
				new Point(214, 148),// 4
				new Point(141, 101),// 5
				new Point(126, 0),// 6
				new Point(255, 53),// 7
				new Point(323, 121),// 8
				new Point(365, 156),// 9
		};

		return new Task(R.drawable.frontloader_org, layout,
				getData(res, target), R.raw.frontloaderp, "Front Loader");

	}

	/**
	 * Nine pieces and nine targets; suv7 pairs with Point(0, 117).
	 */
	public Task getSUV() {

		PieceData layout = new PieceData(R.drawable.suv_layout, null);

		int[] res = new int[] { R.drawable.suv1, R.drawable.suv2,
				R.drawable.suv3, R.drawable.suv4,
				R.drawable.suv5, R.drawable.suv6,
				R.drawable.suv7, R.drawable.suv8, R.drawable.suv9 };

		Point[] target = new Point[] { new Point(7, 6),// 1
				new Point(137, 0),// 2
				new Point(218, 0),// 3
				new Point(296, 85),// 4
				new Point(202, 117),// 5
				new Point(90, 116),// 6
				new Point(0, 117),// 7
				new Point(240, 179),// 8
				new Point(22, 171),// 9
		};

		return new Task(R.drawable.suv_org, layout, getData(res, target),
				R.raw.suvp, "SUV");

	}

	/**
	 * Nine pieces and nine targets; taxi3 pairs with Point(400, 92).
	 */
	public Task getTaxi() {

		PieceData layout = new PieceData(R.drawable.taxi_layout, null);

		int[] res = new int[] { R.drawable.taxi1, R.drawable.taxi2,
				R.drawable.taxi3, R.drawable.taxi4, R.drawable.taxi5,
				R.drawable.taxi6, R.drawable.taxi7, R.drawable.taxi8, R.drawable.taxi9 };

		Point[] target = new Point[] { new Point(44, 0),// 1
				new Point(282, 17),// 2
				new Point(400, 92),// 3
				new Point(281, 144),// 4
				new Point(373, 176),// 5
				new Point(175, 139),// 6
				new Point(180, 184),// 7
				new Point(93, 124),// 8
				new Point(1, 114),// 9
		};

		return new Task(R.drawable.taxi_org, layout, getData(res, target),
				R.raw.taxip, "Taxi");

	}

	/**
	 * Ten pieces and ten targets; train10 pairs with Point(327, 33), so the last point is not the
	 * one furthest along either axis.
	 */
	public Task getTrain() {

		PieceData layout = new PieceData(R.drawable.train_layout, null);

		int[] res = new int[] { R.drawable.train1, R.drawable.train2,
				R.drawable.train3, R.drawable.train4, R.drawable.train5,
				R.drawable.train6, R.drawable.train7, R.drawable.train8, R.drawable.train9, R.drawable.train10 };

		Point[] target = new Point[] { new Point(0, 0),// 1
				new Point(98, 0),// 2
				new Point(1, 89),// 3
				new Point(98, 89),// 4
				new Point(217, 6),// 5
				new Point(383, 45),// 6
				new Point(418, 140),// 7
				new Point(327, 140),// 8
				new Point(201, 89),// 9
				new Point(327, 33),// 10
		};

		return new Task(R.drawable.train_org, layout, getData(res, target),
				R.raw.trainp, "Train");

	}

	/**
	 * Six pieces and six targets, the smallest set here; kayak6 pairs with Point(72, 0).
	 */
	public Task getKayak() {

		PieceData layout = new PieceData(R.drawable.kayak_layout, null);

		int[] res = new int[] { R.drawable.kayak1, R.drawable.kayak2,
				R.drawable.kayak3, R.drawable.kayak4,
				R.drawable.kayak5, R.drawable.kayak6 };

		Point[] target = new Point[] { new Point(1, 76),// 1
				new Point(193, 68),// 2
				new Point(205, 84),// 3
				new Point(1, 87),// 4
				new Point(343, 70),// 5
				new Point(72, 0),// 6
		};

		return new Task(R.drawable.kayak_org, layout, getData(res, target),
				R.raw.kayakp, "Kayak");

	}

	/**
	 * Eleven pieces and eleven targets; tractor8 pairs with Point(0, 221) and tractor9 with
	 * Point(15, 244).
	 */
	public Task getTractor() {

		PieceData layout = new PieceData(R.drawable.tractor_layout, null);

		int[] res = new int[] { R.drawable.tractor1, R.drawable.tractor2,
				R.drawable.tractor3, R.drawable.tractor4,
				R.drawable.tractor5, R.drawable.tractor6,
				R.drawable.tractor7, R.drawable.tractor8, R.drawable.tractor9, R.drawable.tractor10,
				R.drawable.tractor11 };

		Point[] target = new Point[] { new Point(0, 115),// 1
				new Point(162, 24),// 2
				new Point(215, 0),// 3
				new Point(189, 10),// 4
				new Point(206, 125),// 5
				new Point(314, 118),// 6
				new Point(266, 144),// 7
				new Point(0, 221),// 8
				new Point(15, 244),// 9
				new Point(271, 241),// 10
				new Point(271, 125),// 11
		};

		return new Task(R.drawable.tractor_org, layout, getData(res, target),
				R.raw.tractorp, "Tractor");

	}

	/**
	 * The schoolbus drawables and raw resource are used, while the Task is named School Bus. Ten
	 * pieces and ten targets; schoolbus10 pairs with Point(320, 191).
	 */
	public Task getBus() {

		PieceData layout = new PieceData(R.drawable.schoolbus_layout, null);

		int[] res = new int[] { R.drawable.schoolbus1, R.drawable.schoolbus2,
				R.drawable.schoolbus3, R.drawable.schoolbus4,
				R.drawable.schoolbus5, R.drawable.schoolbus6,
				R.drawable.schoolbus7, R.drawable.schoolbus8, R.drawable.schoolbus9, R.drawable.schoolbus10 };

		Point[] target = new Point[] { new Point(1, 5),// 1
				new Point(1, 120),// 2
				new Point(45, 182),// 3
				new Point(108, 2),// 4
				new Point(105, 120),// 5
				new Point(221, 1),// 6
				new Point(220, 109),// 7
				new Point(283, 2),// 8
				new Point(283, 110),// 9
				new Point(320, 191),// 10
		};

		return new Task(R.drawable.schoolbus_org, layout, getData(res, target),
				R.raw.schoolbusp, "School Bus");

	}

	/**
	 * Seven pieces and seven targets; motorboat5 pairs with Point(356, 143).
	 */
	public Task getMotorBoat() {

		PieceData layout = new PieceData(R.drawable.motorboat_layout, null);

		int[] res = new int[] { R.drawable.motorboat1, R.drawable.motorboat2,
				R.drawable.motorboat3, R.drawable.motorboat4,
				R.drawable.motorboat5, R.drawable.motorboat6,
				R.drawable.motorboat7 };

		Point[] target = new Point[] { new Point(1, 56),// 1
				new Point(133, 0),// 2
				new Point(299, 84),// 3
				new Point(152, 117),// 4
				new Point(356, 143),// 5
				new Point(152, 98),// 6
				new Point(4, 95),// 7
		};

		return new Task(R.drawable.motorboat_org, layout, getData(res, target),
				R.raw.motorboatp, "Motor Boat");

	}

	/**
	 * Ten pieces and ten targets; mailtruck10 pairs with Point(0, 226).
	 */
	public Task getMailTruck() {

		PieceData layout = new PieceData(R.drawable.mailtruck_layout, null);

		int[] res = new int[] { R.drawable.mailtruck1, R.drawable.mailtruck2,
				R.drawable.mailtruck3, R.drawable.mailtruck4,
				R.drawable.mailtruck5, R.drawable.mailtruck6,
				R.drawable.mailtruck7, R.drawable.mailtruck8, R.drawable.mailtruck9, R.drawable.mailtruck10 };

		Point[] target = new Point[] { new Point(67, 0),// 1
				new Point(13, 122),// 2
				new Point(19, 253),// 3
				new Point(180, 1),// 4
				new Point(126, 130),// 5
				new Point(265, 2),// 6
				new Point(265, 142),// 7
				new Point(359, 2),// 8
				new Point(359, 142),// 9
				new Point(0, 226),// 10
		};

		return new Task(R.drawable.mailtruck_org, layout, getData(res, target),
				R.raw.mailtruckp, "Mail Truck");

	}

	/**
	 * Nine pieces and nine targets; ambulance1 pairs with Point(108, 0) and ambulance2 with
	 * Point(2, 0), so list order does not follow position.
	 */
	public Task getAmbulance() {

		PieceData layout = new PieceData(R.drawable.ambulance_layout, null);

		int[] res = new int[] { R.drawable.ambulance1, R.drawable.ambulance2,
				R.drawable.ambulance3, R.drawable.ambulance4,
				R.drawable.ambulance5, R.drawable.ambulance6,
				R.drawable.ambulance7, R.drawable.ambulance8, R.drawable.ambulance9 };

		Point[] target = new Point[] { new Point(108, 0),// 1
				new Point(2, 0),// 2
				new Point(0, 91),// 3
				new Point(108, 91),// 4
				new Point(270, 13),// 5
				new Point(270, 98),// 6
				new Point(400, 98),// 7
				new Point(31, 163),// 8
				new Point(382, 162),// 9
		};

		return new Task(R.drawable.ambulance_org, layout,
				getData(res, target), R.raw.ambulancep, "Ambulance");

	}

	/**
	 * The piece drawables use the airplane1_NN names while the layout, original and raw resource
	 * use the airplane prefix. Nine pieces and nine targets; airplane1_06 pairs with Point(374,
	 * 68).
	 */
	public Task getAirplane() {

		PieceData layout = new PieceData(R.drawable.airplane_layout, null);

		int[] res = new int[] { R.drawable.airplane1_01, R.drawable.airplane1_02,
				R.drawable.airplane1_03, R.drawable.airplane1_04,
				R.drawable.airplane1_05, R.drawable.airplane1_06,
				R.drawable.airplane1_07, R.drawable.airplane1_08, R.drawable.airplane1_09 };

		Point[] target = new Point[] { new Point(3, 110),// 1
				new Point(0, 0),// 2
				new Point(29, 62),// 3
				new Point(118, 25),// 4
				new Point(239, 102),// 5
				new Point(374, 68),// 6
				new Point(375, 37),// 7
				new Point(123, 141),// 8
				new Point(211, 21),// 9
		};

		return new Task(R.drawable.airplane_org, layout, getData(res, target),
				R.raw.airplanep, "Airplane");

	}

	/**
	 * Twelve pieces and twelve targets, the largest set; crane1_why is the first piece and pairs
	 * with Point(0, 401).
	 */
	public Task getCrane() {

		PieceData layout = new PieceData(R.drawable.crane_layout, null);

		int[] res = new int[] { R.drawable.crane1_why, R.drawable.crane2, R.drawable.crane3,
				R.drawable.crane4, R.drawable.crane5, R.drawable.crane6,
				R.drawable.crane7, R.drawable.crane8,
				R.drawable.crane9, R.drawable.crane10,
				R.drawable.crane11, R.drawable.crane12,

		};

		// Entries are matched to the res array purely by order, so reordering one array without
		// the other moves pieces to the wrong targets.
		Point[] target = new Point[] { new Point(0,401), // 1
		new Point(163,401),// 2
		new Point(21,287),// 3
		new Point(107,287),// 4
		new Point(195,257),// 5
		new Point(33,196),// 6
		new Point(57,86),// 7
		new Point(209,19),// 8
		new Point(337,0),// 9
		new Point(279,35),// 10
		new Point(256, 144),// 11
		new Point(367,90),// 12
		};

		return new Task(R.drawable.crane_org, layout, getData(res, target),
				R.raw.cranep, "Crane");

	}

	/**
	 * Nine pieces and nine targets; the points carry no index comments but still pair in order, so
	 * car4 goes with Point(207, 0).
	 */
	public Task getCar() {

		PieceData layout = new PieceData(R.drawable.car_layout, null);

		int[] res = new int[] { R.drawable.car1, R.drawable.car2, R.drawable.car3,
				R.drawable.car4, R.drawable.car5, R.drawable.car6,
				R.drawable.car7, R.drawable.car8, R.drawable.car9 };

		Point[] target = new Point[] { new Point(0, 82), new Point(30, 138),
				new Point(73, 7), new Point(207, 0), new Point(73, 116),
				new Point(165, 110), new Point(211, 149), new Point(285, 99),
				new Point(388, 94), };

		return new Task(R.drawable.car_org, layout, getData(res, target),
				R.raw.carp, "Car");

	}

	/**
	 * Seven pieces and seven targets; yacht4 pairs with Point(154, 0).
	 */
	public Task getYacht() {

		PieceData layout = new PieceData(R.drawable.yacht_layout, null);

		int[] res = new int[] { R.drawable.yacht1, R.drawable.yacht2, R.drawable.yacht3,
				R.drawable.yacht4, R.drawable.yacht5, R.drawable.yacht6,
				R.drawable.yacht7 };

		Point[] target = new Point[] { new Point(0,308), // 1
		new Point(207,318),// 2
		new Point(6,65),// 3
		new Point(154,0),// 4
		new Point(161,36),// 5
		new Point(348,44),// 6
		new Point(355,99)// 7
		};

		return new Task(R.drawable.yacht_org, layout, getData(res, target),
				R.raw.yachtp, "Yacht");

	}

	/**
	 * Ten pieces and ten targets; bike1 pairs with Point(176, 190) and bike10 with Point(101, 73).
	 */
	public Task getBike() {

		PieceData layout = new PieceData(R.drawable.bike_layout, null);

		int[] res = new int[] { R.drawable.bike1, R.drawable.bike2, R.drawable.bike3,
				R.drawable.bike4, R.drawable.bike5, R.drawable.bike6,
				R.drawable.bike7, R.drawable.bike8, R.drawable.bike9,
				R.drawable.bike10 };

		Point[] target = new Point[] { new Point(176,190), // 1
		new Point(0,140),// 2
		new Point(320,140),// 3
		new Point(138,121),// 4
		new Point(135,93),// 5
		new Point(166,60),// 6
		new Point(271,68),// 7
		new Point(297,40),// 8
		new Point(286,0),// 9
		new Point(101, 73),// 10
		};

		return new Task(R.drawable.bike_org, layout, getData(res, target),
				R.raw.bikep, "Bike");

	}

	/**
	 * Returns an array as long as resid. target must hold at least resid.length points or the loop
	 * throws ArrayIndexOutOfBoundsException; extra points are ignored. An empty resid gives an
	 * empty array.
	 */
	public PieceData[] getData(int resid[], Point[] target) {

		PieceData[] data = new PieceData[resid.length];

		int i = 0;

		// The enhanced for loop gives no index, so i is kept by hand and must advance once per
		// element to keep drawables and points aligned; with three ids, i runs 0, 1, 2.
		for (int res : resid) {

			data[i] = new PieceData(res, target[i]);
			i++;
		}

		return data;
	}

}
