/*
 * Keeps one shared instance that maps area icon indexes 0 through 35 to pairs of mipmap resource
 * ids, one for the normal look and one for the selected look. The constructor fills both
 * SparseIntArray tables in parallel with the same keys, so an index found in one table is also
 * found in the other. Callers get the instance from getInstance and use getAreaIconCount to bound
 * a loop or picker over the indexes. They then ask for the normal or selected resource of an
 * index, and any unknown index falls back to the index 0 pair.
 */
package com.quarotec.androidp2pclientwithlt;

import android.util.SparseIntArray;

public class AreaIconProvider {
    /**
     * Created when the class loads, so getInstance returns it without any lazy set-up step.
     */
    public static AreaIconProvider ourInstance = new AreaIconProvider();

    public static AreaIconProvider getInstance() {
        return ourInstance;
    }

    /**
     * Index-to-resource tables whose keys run from 0 to 35 with no gaps; both tables hold the same
     * key set.
     */
    SparseIntArray res_map_normal;
    SparseIntArray res_map_selected;
    /**
     * Private, so the tables are built once, for the shared instance only.
     */
    private AreaIconProvider() {
        res_map_normal = new SparseIntArray();
        res_map_selected = new SparseIntArray();

        // append is called with keys in rising order, which lets SparseIntArray add each entry at
        // the end instead of searching for an insert position; a key out of order would still be
        // stored, but through the slower put path.
        res_map_normal.append(0,R.mipmap.shop_storethings);
        res_map_selected.append(0,R.mipmap.shop_storethings_selected);

        res_map_normal.append(1,R.mipmap.baby);
        res_map_selected.append(1,R.mipmap.baby_selected);

        res_map_normal.append(2,R.mipmap.balcony);
        res_map_selected.append(2,R.mipmap.balcony_selected);

        res_map_normal.append(3,R.mipmap.bedroom_bed);
        res_map_selected.append(3,R.mipmap.bedroom_bed_selected);

        res_map_normal.append(4,R.mipmap.bookroom_book);
        res_map_selected.append(4,R.mipmap.bookroom_book_selected);

        res_map_normal.append(5,R.mipmap.bookroom_books);
        res_map_selected.append(5,R.mipmap.bookroom_books_selected);

        res_map_normal.append(6,R.mipmap.cash);
        res_map_selected.append(6,R.mipmap.cash_selected);

        res_map_normal.append(7,R.mipmap.conferenceroom_talk);
        res_map_selected.append(7,R.mipmap.conferenceroom_talk_selected);

        res_map_normal.append(8,R.mipmap.diningroom_knife);
        res_map_selected.append(8,R.mipmap.diningroom_knife_selected);


        res_map_normal.append(9,R.mipmap.dog_room);
        res_map_selected.append(9,R.mipmap.dog_room_selected);


        res_map_normal.append(10,R.mipmap.door);
        res_map_selected.append(10,R.mipmap.door_selected);


        res_map_normal.append(11,R.mipmap.electric);
        res_map_selected.append(11,R.mipmap.electric_selected);


        res_map_normal.append(12,R.mipmap.fire_extinguisher);
        res_map_selected.append(12,R.mipmap.fire_extinguisher_selected);


        res_map_normal.append(13,R.mipmap.flower);
        res_map_selected.append(13,R.mipmap.flower_selected);


        res_map_normal.append(14,R.mipmap.football);
        res_map_selected.append(14,R.mipmap.football_selected);


        res_map_normal.append(15,R.mipmap.kitchenroom_bottle);
        res_map_selected.append(15,R.mipmap.kitchenroom_bottle_selected);


        res_map_normal.append(16,R.mipmap.kitchenroom_pot);
        res_map_selected.append(16,R.mipmap.kitchenroom_pot_selected);


        res_map_normal.append(17,R.mipmap.kitchenroom_tools);
        res_map_selected.append(17,R.mipmap.kitchenroom_tools_selected);


        res_map_normal.append(18,R.mipmap.livingroom_coffe);
        res_map_selected.append(18,R.mipmap.livingroom_coffe_selected);


        res_map_normal.append(19,R.mipmap.livingroom_desk);
        res_map_selected.append(19,R.mipmap.livingroom_desk_selected);


        res_map_normal.append(20,R.mipmap.livingroom_sofa);
        res_map_selected.append(20,R.mipmap.livingroom_sofa_selected);


        res_map_normal.append(21,R.mipmap.park_chair);
        res_map_selected.append(21,R.mipmap.park_chair_selected);


        res_map_normal.append(22,R.mipmap.parkroom_bicycle);
        res_map_selected.append(22,R.mipmap.parkroom_bicycle_selected);


        res_map_normal.append(23,R.mipmap.parkroom_bigcar);
        res_map_selected.append(23,R.mipmap.parkroom_bigcar_selected);


        res_map_normal.append(24,R.mipmap.parkroom_car);
        res_map_selected.append(24,R.mipmap.parkroom_car_selected);


        res_map_normal.append(25,R.mipmap.restroom_indicator);
        res_map_selected.append(25,R.mipmap.restroom_indicator_selected);


        res_map_normal.append(26,R.mipmap.road_indicator);
        res_map_selected.append(26,R.mipmap.road_indicator_selected);


        res_map_normal.append(27,R.mipmap.shop);
        res_map_selected.append(27,R.mipmap.shop_selected);


        res_map_normal.append(28,R.mipmap.shop_elevator);
        res_map_selected.append(28,R.mipmap.shop_elevator_selected);


        res_map_normal.append(29,R.mipmap.shop_elevator1);
        res_map_selected.append(29,R.mipmap.shop_elevator1_selected);


        res_map_normal.append(30,R.mipmap.showerroom_shower);
        res_map_selected.append(30,R.mipmap.showerroom_shower_selected);


        res_map_normal.append(31,R.mipmap.smoke);
        res_map_selected.append(31,R.mipmap.smoke_selected);


        res_map_normal.append(32,R.mipmap.stairs);
        res_map_selected.append(32,R.mipmap.stairs_selected);


        res_map_normal.append(33,R.mipmap.swimming_pool);
        res_map_selected.append(33,R.mipmap.swimming_pool_selected);


        res_map_normal.append(34,R.mipmap.washroom_hanger_balcony);
        res_map_selected.append(34,R.mipmap.washroom_hanger_balcony_selected);


        // Index 35 is the last entry, so each table holds 36 pairs.
        res_map_normal.append(35,R.mipmap.washroom_wash);
        res_map_selected.append(35,R.mipmap.washroom_wash_selected);

    }

    /**
     * Gives 36 with the tables above; because the keys start at 0 with no gaps, the valid indexes
     * are 0 to count minus 1.
     */
    public int getAreaIconCount() {
        return res_map_normal.size();
    }

    /**
     * Returns the normal icon for the index, or the index 0 icon when the key is absent; for
     * example getAreaIconNormal(36) and getAreaIconNormal(-1) both give the same id as
     * getAreaIconNormal(0).
     */
    public int getAreaIconNormal(int index){
        return res_map_normal.get(index, R.mipmap.shop_storethings);
    }

    /**
     * Same lookup in the selected table, with the selected variant of the index 0 icon as the
     * default, so the normal and selected results stay a matching pair even for an unknown index.
     */
    public int getAreaIconSelected(int index){
        return res_map_selected.get(index, R.mipmap.shop_storethings_selected);
    }
}
