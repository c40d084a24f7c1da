/*
 * Pushes the player's current y, u and v planes to its renderer once, if a renderer exists.
 */
package hd.hdmedia;

class FirstViewTask implements Runnable {
    final HDVideoPlayer player;

    FirstViewTask(HDVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if( player._renderer !=null){
            player._renderer.update(player.y,player.u,player.v);
        }
    }
}
