/*
 * Pairs a player name with an integer identifier so players can be sorted; ties are broken by the
 * rank update time read from the plugin's user manager.
 */
package me.rankup.utils;

import me.rankup.RankUP;

public class SortedRankPlayer implements Comparable<SortedRankPlayer> {

    String playername;
    Integer identifier;

    public SortedRankPlayer(String playername, Integer identifier){
        this.playername = playername;
        this.identifier = identifier;
    }

    public String getPlayerName(){
        return playername;
    }

    public Integer getIdentifier(){
        return identifier;
    }

    // Orders by identifier, then by earlier rank update time, then by player name.
    @Override
    public int compareTo(SortedRankPlayer o) {
        // Comparison unboxes both identifiers, so a null identifier on either side throws
        // NullPointerException.
        if (o.getIdentifier() > getIdentifier()) {
            return -1;
        }
        else if (o.getIdentifier() < getIdentifier()) {
            return 1;
        }
        else if(RankUP.getInstance().getUserManager().getLongUpdateRank(getPlayerName()) < RankUP.getInstance().getUserManager().getLongUpdateRank(o.getPlayerName())){
            return -1;
        }
        else if(RankUP.getInstance().getUserManager().getLongUpdateRank(getPlayerName()) > RankUP.getInstance().getUserManager().getLongUpdateRank(o.getPlayerName())){
            return 1;
        }
        else{
            // Two different names never compare as 0 here.
            return getPlayerName().compareTo(o.getPlayerName());
        }
    }

}
