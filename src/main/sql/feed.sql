-- The feed database feedNEU.sqlite, with the tables that DataBaseHelperFeed reads.
CREATE TABLE motionIDs (motion_id INTEGER, parent_motion_id INTEGER, event_id INTEGER,
  name TEXT DEFAULT '', opinion TEXT DEFAULT '', first_name TEXT DEFAULT '',
  parentNR INTEGER DEFAULT 0, orderNR INTEGER DEFAULT 0);
CREATE TABLE decision (id INTEGER, motion_id INTEGER, event_id INTEGER, name TEXT DEFAULT '',
  state_reason TEXT DEFAULT '', session_id INTEGER DEFAULT 0, parentID INTEGER DEFAULT 0,
  orderItem INTEGER DEFAULT 0);
