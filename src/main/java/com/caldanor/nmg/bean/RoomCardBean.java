package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Entrance grid of the consult room, read from the stored city config.
 */
public class RoomCardBean implements Serializable {
    public List<AppEntranceBean> cardList;
}
